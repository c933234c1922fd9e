package branotor.info.alkafeel.lostguide.Models

/** One drawer entry: the menu's click picks the screen by id. */
class NavigationDataModel(var icon: Int, var title: String, var id: Int)
