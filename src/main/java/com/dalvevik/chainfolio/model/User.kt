/*
 * Holds a user's identity details alongside their access token.
 */
package com.dalvevik.chainfolio.model

data class User(
    val id: Long,
    val email: String?,
    val name: String?,
    val accessToken: String
)
