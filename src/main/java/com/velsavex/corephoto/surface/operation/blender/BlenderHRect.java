/*
 * Emits a camera-only GLSL fragment that blurs pixels whose t lies more than 0.3 from the center
 * and keeps the rest, passing them through effect() when halfEffect is set; outside camera mode it
 * returns an empty fragment.
 */
package com.velsavex.corephoto.surface.operation.blender;

public class BlenderHRect extends AbstractBlender {
    @Override
    public String getThumbPath() {
        return "thumbs/blenders/hrect.png";
    }

    @Override
    public String getShaderContent() {
        if (isCamera) {
            StringBuilder builder = new StringBuilder();
            // t=0.9 gives absV 0.4, above 0.3, so blurPixel() replaces the sample.
            builder.append("float absV= abs(textureCoordinate.t-0.5);")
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
