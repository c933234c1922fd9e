/*
 * Carries one missing-person report from the form to the request; the three pickers start on the
 * placeholder code and the free-text fields start null.
 */
package branotor.info.alkafeel.lostguide.Models

/**
 * The report the form fills. "-1" marks a picker left on its placeholder, which sendInfo rejects.
 * location stays empty until a fix comes in.
 */
class LostObj {
    var state: String? = "-1"
    var gender: String? = "-1"
    var city: String = "-1"
    var name: String? = null
    var age: String? = null
    var missPlace: String? = null
    var reporter: String? = null
    var phoneNo: String? = null
    var deviceToken: String? = null
    var location: String? = ""
}
