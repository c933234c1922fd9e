/*
 * Holds a picker entry's label and code, both empty strings until set.
 */
package branotor.info.alkafeel.lostguide.Models

/** A governorate as the service lists it; value is the code the report sends. */
class City {
    var text: String = ""
    var value: String = ""
}
