/*
 * Carries only a status code, for replies that hold no other data.
 */
package com.dalvevik.chainfolio.api.responses

data class Response (val status: Int)
