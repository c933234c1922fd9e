package branotor.info.alkafeel.lostguide.Common

object PublicVariabls {
    /**
     * The setter is private, so only this object can change the address.
     */
    var BASE_URL: String=  "https://service.example/api/losts.php"
        private set
}
