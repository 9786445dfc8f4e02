/*
 * Extends IOperation with half-effect and camera switches; every shown thumbnail path starts with
 * THUMB_PATH.
 */
package com.velsavex.corephoto.surface.operation.blender;

import com.velsavex.corephoto.surface.operation.IOperation;

public interface IBlender extends IOperation {

    String THUMB_PATH = "thumbs/blenders/";


    void setHalfEffect(boolean halfEffect);


    void setCamera(boolean isCamera);
}
