/*
 * An effect operation that takes an index and can be limited to its shader header.
 */
package com.velsavex.corephoto.surface.operation.effect;

import com.velsavex.corephoto.surface.operation.IOperation;

public interface IEffect extends IOperation {
    String THUMB_PATH = "thumbs/effects/";
    String TEXTURE_PATH = "textures/effects/";

    void setIndex(int index);

    void setHeaderOnly(boolean headerOnly);
}
