/*
 * Builds a GLSL snippet with six bands of width 0.166 along s. Each band samples the slice
 * starting at 0.64 of both textures. The source weight falls by 0.166 per band as s grows. The
 * inherited camera flag decides whether both textures share the remapped coordinate or the source
 * uses separate coordinates.
 */
package com.renvorix.instaeyes.surface.operation.vsplit;

import com.renvorix.instaeyes.surface.operation.shape.AbstractSplit;

public class V6DSplit extends AbstractSplit{
    @Override
    public String getThumbPath() {
        return "thumbs/splits/v6d.jpg";
    }

    @Override
    public String getShaderContent() {
        // At s=0.5, floor(3.01)=3 gives param 1-0.498=0.502. mod leaves 0.002, so s becomes 0.642.
        // Because 0.166 is below one sixth, s=1.0 lands in a seventh sliver with param 0.004. The
        // camera version wraps the source's second coordinate with mod(t-sX, 0.166*fW).
        return isCamera?
                "float s=textureCoordinate.s;\n"
                        +"float t=textureCoordinate.t;\n"
                        +"float param= 1.0- floor(s/0.166)*0.166;\n"
                        +"s=  mod(s, 0.166)+0.64;\n"
                        +"vec3 desTexel=texture2D(inputImageTextureSplit, vec2(s,t)).rgb; \n"
                        +" s=coordX;\n"
                        +" t=coordY;\n"
                        +"t=  mod(t-sX, 0.166*fW);\n"
                        +"vec3 srcTexel=texture2D(inputImageTexture, vec2(s,t)).rgb; \n"
                        +"texel=srcTexel*param+desTexel*(1.0-param);"
                        +"\n"//get texture color with texture coordinate
                :
                "float s=textureCoordinate.s;\n"
                        +"float t=textureCoordinate.t;\n"
                        +"float param= 1.0- floor(s/0.166)*0.166;\n"
                        +"s=  mod(s, 0.166)+0.64;\n"
                        +"vec3 srcTexel=texture2D(inputImageTexture, vec2(s,t)).rgb; \n"
                        +"vec3 desTexel=texture2D(inputImageTextureSplit, vec2(s,t)).rgb; \n"
                        +"texel=srcTexel*param+desTexel*(1.0-param);"
                        +"\n";
    }
}
