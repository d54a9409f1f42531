/*
 * Immutable value holding speaking, initialization, error and permission flags; the defaults
 * describe an idle, uninitialized state with no error.
 */
package com.callato.traductor

data class TTSState(
    val isSpeaking: Boolean = false,
    val isInitialized: Boolean = false,
    val error: String? = null,
    val needsPermission: Boolean = false
)
