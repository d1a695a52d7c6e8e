/*
 * Final class that declares no fields, methods or constructors.
 */
package com.melrelin.vdp;

public final class EmptyHolder {
}
