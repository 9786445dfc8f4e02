/*
 * Builds a GLSL fragment for a square split, measuring the larger of the two coordinate offsets:
 * one sample fills the inner square, another lies past an offset 0.1 larger, and the band between
 * fades from inner (param 1) to outer (param 0). Camera mode centers the square on the frame,
 * zooms the inner square and blurs the outside.
 */
package com.velsavex.corephoto.surface.operation.blender;

public class BlenderRR2 extends AbstractBlender {

    @Override
    public String getThumbPath() {
        return "thumbs/blenders/rr2.png";
    }

    @Override
    public String getShaderContent() {
        if (isCamera) {
            StringBuilder builder = new StringBuilder();
            // The inner square is read at double scale about the center, so coordX 0.25 maps to
            // 0.0 and 0.75 to 1.0; absV 0.3 gives param 0.5.
            builder.append("float absV= max(abs(textureCoordinate.s-0.5),abs(textureCoordinate.t-0.5));")
                    .append("\n if(absV>0.35){texel = texture2D(inputImageTexture, vec2(coordX,coordY)).rgb; texel=blurPixel();}")
                    .append("\n else if(absV<0.25){texel = texture2D(inputImageTexture, vec2((coordX-0.5)*2.0+0.5,(coordY-0.5)*2.0+0.5)).rgb; ")
                    .append(halfEffect ? "texel=effect(texel);" : "")
                    .append(" }\n")
                    .append(" else{")
                    .append("       float param= 1.0 - (absV-0.25)/0.1; ")
                    .append("       vec3 srcTexel = texture2D(inputImageTexture, vec2(coordX,coordY)).rgb;")
                    .append("       vec3 desTexel=  texture2D(inputImageTexture, vec2((coordX-0.5)*2.0+0.5,(coordY-0.5)*2.0+0.5)).rgb;")
                    .append(halfEffect ? "desTexel=effect(desTexel);" : "")
                    .append("       texel= mix(srcTexel,desTexel,param); ")
                    .append(" }\n");
            return builder.toString();
        }
        // The center moves to (splitV, splitV), and blurV 0.05 shifts the fade band to 0.3–0.4.
        return "float absV= max(abs(textureCoordinate.s-splitV),abs(textureCoordinate.t-splitV));\n"
                + "if(absV>0.35+blurV){texel=srcTexel;}\n"
                + "else if(absV<0.25+blurV){texel=desTexel; }\n"
                + "else{"
                + "    float param= 1.0 - (absV-0.25-blurV)/0.1; "
                + "    texel= mix(srcTexel,desTexel,param); "
                + "}\n";
    }
}
