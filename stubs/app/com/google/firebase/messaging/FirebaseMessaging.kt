// Stand-in for Firebase Cloud Messaging, which needs Google's servers: subscribing to a topic
// completes at once and no message ever arrives.
package com.google.firebase.messaging

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class FirebaseMessaging private constructor() {

    /**
     * The topic is ignored, while Firebase rejects names outside its allowed topic pattern.
     */
    fun subscribeToTopic(topic: String): Task<Void?> = Tasks.forResult(null)

    companion object {
        private val instance = FirebaseMessaging()

        @JvmStatic
        fun getInstance() = instance
    }
}
