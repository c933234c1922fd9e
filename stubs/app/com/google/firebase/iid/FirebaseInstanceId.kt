// Stand-in for Firebase's instance id service, which needs Google's servers: the token is a random
// id that stays the same for the whole run.
package com.google.firebase.iid

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.UUID

class FirebaseInstanceId private constructor() {

    val instanceId: Task<InstanceIdResult>
        get() = Tasks.forResult(InstanceIdResult(token))

    companion object {
        private val token = UUID.randomUUID().toString()
        private val instance = FirebaseInstanceId()

        @JvmStatic
        fun getInstance() = instance
    }
}

/**
 * Only a token is offered here; Firebase's InstanceIdResult also has getId.
 */
class InstanceIdResult(val token: String)
