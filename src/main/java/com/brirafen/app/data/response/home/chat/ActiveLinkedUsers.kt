/*
 * Groups a mutable list of linked users with total user and page counts, which default to zero and
 * an empty list.
 */
package com.brirafen.app.data.response.home.chat

data class ActiveLinkedUsers(
    val total_linked_users: Int = 0,
    val total_pages: Int = 0,
    var users: MutableList<MatchedUser> = ArrayList()
)
