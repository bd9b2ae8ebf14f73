package com.ali;

/**
 * Stand-in for the packer runtime. In the shipped app it bound the hidden bodies of the native
 * methods at class load; that runtime and its payload are not here. The bodies are written in
 * place in the classes themselves, so this binds nothing.
 */
public class fixHelper {
    public static void fixfunc(int[] ids) {
    }
}
