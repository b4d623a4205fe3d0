/*
 * Tab entry holding a type, a title, a tab count that defaults to 2 and a list of area tabs. The
 * constructors set only the type and the title.
 */
package happy.entity

class TabTitleInfo {

    var type = 0

    var title: String? = null

    var tabCount = 2

    var list: List<AreaTab>? = null

    constructor()

    constructor(tabId: Int, tabTitle: String) {
        type = tabId
        title = tabTitle
    }

    constructor(tabTitle: String?) {
        title = tabTitle
    }


    override fun toString(): String {
        return "TabTitleInfo(type=$type, title=$title, tabCount=$tabCount, list=$list)"
    }
}
