/*
 * Emits a camera-only GLSL fragment that blurs pixels whose s lies more than 0.3 from the center
 * and keeps the rest, passing them through effect() when halfEffect is set; outside camera mode it
 * returns an empty fragment.
 */
package com.velsavex.corephoto.surface.operation.blender;

public class BlenderVRect extends AbstractBlender {
    @Override
    public String getThumbPath() {
        return "thumbs/blenders/vrect.png";
    }

    @Override
    public String getShaderContent() {
        if (isCamera) {
            StringBuilder builder = new StringBuilder();
            // s=0.1 gives absV 0.4, above 0.3, so blurPixel() replaces the sample.
            builder.append("float absV= abs(textureCoordinate.s-0.5);")
                    .append("\ntexel = texture2D(inputImageTexture,vec2(coordX,coordY)).rgb;")
                    .append("\nif(absV > 0.3){texel=blurPixel();}")
                    .append("\nelse{")
                    .append(halfEffect ? "texel=effect(texel);" : "")
                    .append(" }\n");
            return builder.toString();
        }

        return "";
    }
}
