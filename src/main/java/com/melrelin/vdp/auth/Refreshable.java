/*
 * Single-method contract for anything that reloads its content on request.
 */
package com.melrelin.vdp.auth;

public interface Refreshable {

    void refresh();
}
