/*
 * Builds a GLSL fragment for a circular split: one sample fills the inner disc, another fills the
 * area past an outer radius 0.1 larger, and the ring between fades linearly from the inner sample
 * (param 1) to the outer (param 0). Camera mode centers the circle on the frame, zooms the inner
 * disc and blurs the outside.
 */
package com.velsavex.corephoto.surface.operation.blender;

/**
 * circular split around the center
 */
public class BlenderRC2 extends AbstractBlender {
    @Override
    public String getThumbPath() {
        return "thumbs/blenders/rc2.png";
    }

    @Override
    public String getShaderContent() {
        if (isCamera) {

            StringBuilder builder = new StringBuilder();
            // In camera mode, coordX 0.25 reads from (0.25-0.5)*1.43+0.5 = 0.1425; a radius of 0.3
            // gives param 0.5, an even mix.
            builder.append(" float radius=length(textureCoordinate-0.5);")
                    .append("\n if(radius>0.35){texel = texture2D(inputImageTexture, vec2(coordX,coordY)).rgb; texel=blurPixel();}")
                    .append("\nelse if(radius<0.25){texel = texture2D(inputImageTexture, vec2((coordX-0.5)*1.43+0.5, (coordY-0.5)*1.43+0.5)).rgb; ")
                    .append(halfEffect ? "texel=effect(texel);" : "")
                    .append(" }\n")
                    .append("else {")
                    .append("       vec3 srcTexel=texture2D(inputImageTexture, vec2(coordX,coordY)).rgb; ")
                    .append("       vec3 desTexel=texture2D(inputImageTexture, vec2((coordX-0.5)*1.43+0.5, (coordY-0.5)*1.43+0.5)).rgb;")
                    .append(halfEffect ? "desTexel=effect(desTexel);" : "")
                    .append("       float param= 1.0 - (radius-0.25)/0.1; ")
                    .append("       texel= mix(srcTexel,desTexel,param); ")
                    .append("}\n");
            return builder.toString();

        }

        // Here splitV is subtracted from both coordinates, so the center is (splitV, splitV), and
        // blurV grows both radii: blurV 0.05 puts the ring between 0.3 and 0.4.
        return " float radius=length(textureCoordinate-splitV);\n"
                + " if(radius>0.35+blurV){texel = srcTexel; }\n"
                + "else if(radius<0.25+blurV){texel = desTexel;  }\n"
                + "else {"
                + "       float param= 1.0 - (radius-0.25-blurV)/0.1; "
                + "       texel= mix(srcTexel,desTexel,param); "
                + "}\n";
    }
}
