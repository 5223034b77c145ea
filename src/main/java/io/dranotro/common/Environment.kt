package io.dranotro.common

/**
 * The backend environment the account lives in, as the backend names it at login.
 */
enum class Environment { Unknown, Production, Staging }
