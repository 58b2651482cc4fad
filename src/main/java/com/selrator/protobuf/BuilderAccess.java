package com.selrator.protobuf;

/**
 * The access token that the heartbeat message builders' second constructors take (the class
 * javac makes for a nested class's private constructor); it carries nothing.
 */
final class BuilderAccess {
    private BuilderAccess() {
    }
}
