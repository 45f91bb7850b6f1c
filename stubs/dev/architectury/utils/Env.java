// Stand-in for Architectury's Env: the two sides a game can start as.
package dev.architectury.utils;

public enum Env {
    CLIENT, SERVER
}
