/*
 * Holds the status and User returned by the login, Facebook login, register, skip and password
 * reset calls.
 */
package com.dalvevik.chainfolio.api.responses

import com.dalvevik.chainfolio.model.User

data class LoginResponse(val status: Int, val user: User)
