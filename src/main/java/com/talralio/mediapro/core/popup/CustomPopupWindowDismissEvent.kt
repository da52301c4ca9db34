/*
 * Declares an empty event type that carries no fields or behaviour.
 */
package com.talralio.mediapro.core.popup

class CustomPopupWindowDismissEvent
