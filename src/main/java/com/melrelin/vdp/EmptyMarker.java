/*
 * Package-private class that declares no fields, methods or constructors.
 */
package com.melrelin.vdp;

class EmptyMarker {
}
