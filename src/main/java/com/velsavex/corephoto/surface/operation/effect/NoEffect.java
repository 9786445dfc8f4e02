package com.velsavex.corephoto.surface.operation.effect;

/**
 * Leaves the colour as it is. It still defines effect(), because blenders call it.
 */
public class NoEffect extends AbstractEffect {

    @Override
    public String getShaderHeader() {
        return " vec3 effect(vec3 color) {\n  return color;\n }\n";
    }

    @Override
    public String[] getTexturePaths() {
        return null;
    }
}
