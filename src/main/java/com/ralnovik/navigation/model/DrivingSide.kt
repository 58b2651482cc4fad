/*
 * Lists the sides of the road traffic can drive on.
 */
package com.ralnovik.navigation.model

enum class DrivingSide {
    LEFT,
    RIGHT
}
