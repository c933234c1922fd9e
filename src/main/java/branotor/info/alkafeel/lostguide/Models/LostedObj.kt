/*
 * Holds one row of a report list; every field is nullable and starts null.
 */
package branotor.info.alkafeel.lostguide.Models

/** A reported person as the service lists it; state "2" means a centre has found them. */
class LostedObj {
    var name: String? = null
    var state: String? = null
    var cPhone: String? = null
    var receiveName: String? = null
    var centerName: String? = null
}
