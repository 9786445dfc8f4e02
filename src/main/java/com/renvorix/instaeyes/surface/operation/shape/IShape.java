/*
 * Shape operations, plus the asset folder prefixes that implementations put in front of a file
 * name.
 */
package com.renvorix.instaeyes.surface.operation.shape;

import com.velsavex.corephoto.surface.operation.IOperation;

public interface IShape extends IOperation {
    String TEXTURE_PATH = "textures/shapes/";
    String THUMB_PATH = "thumbs/shapes/";
}
