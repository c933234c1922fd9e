package branotor.info.alkafeel.lostguide.Common

object PublicVariabls {
    /**
     * The setter is private, so only this object can change the address. The system property
     * lostguide.baseUrl points it at another server, such as a stand-in on this machine.
     */
    var BASE_URL: String=  System.getProperty("lostguide.baseUrl") ?: "https://service.example/api/losts.php"
        private set
}
