/*
 * Holds one notification's avatar, id, message, title, type and url as public properties, none of
 * which carry Gson annotations. Each setNotication and getNotication method reads or writes the
 * same backing property as the plain accessor, so the two sets of names can be used
 * interchangeably. The id starts at 0 and the strings start at null.
 */
package com.ixtarel.app.models.entities

class NotificationModel  {
    var avatar: String? = null

    var id: Int = 0

    var message: String? = null

    var title: String? = null

    var type: String? = null

    var url: String? = null


    fun setNoticationAvatar(avatar: String?) {
        this.avatar = avatar
    }

    fun setNoticationId(id: Int) {
        this.id = id
    }

    fun setNoticationMessage(message: String?) {
        this.message = message
    }

    fun setNoticationTitle(title: String?) {
        this.title = title
    }

    fun setNoticationType(type: String?) {
        this.type = type
    }

    fun setNoticationUrl(url: String?) {
        this.url = url
    }


    fun getNoticationAvatar(): String? {
        return avatar
    }

    fun getNoticationId(): Int {
        return id
    }

    fun getNoticationMessage(): String? {
        return message
    }

    fun getNoticationTitle(): String? {
        return  title
    }

    fun getNoticationType(): String? {
        return  type
    }

    fun getNoticationUrl(): String? {
        return  url
    }


}
