/*
 * Supplies the shape picker for the photo-shape editor. The constructor loads five categories of
 * shape operations, a menu opens one category as a grid, and the click handler hands the chosen
 * shape to the PhotoShapeBaseHelper and has it refresh its operations. The helper also resolves
 * the shape saved under PREF_SHAPE_ID and can pick a random shape. A random pick is saved in the
 * same category * 1000 + index form, so getShape returns it later.
 */
package com.velsavex.corephoto.helper.part;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.velsavex.corephoto.R;
import com.velsavex.corephoto.helper.PhotoShapeBaseHelper;
import com.velsavex.corephoto.helper.holder.EditorBaseActivityHolder;
import com.velsavex.corephoto.support.AppConstants;
import com.velsavex.corephoto.support.CfManager;
import com.velsavex.corephoto.support.HelperUtils;
import com.velsavex.corephoto.surface.EditorBaseGLSV;
import com.velsavex.corephoto.surface.operation.IOperation;
import com.velsavex.corephoto.surface.operation.menu.IMenu;
import com.velsavex.corephoto.surface.operation.menu.Menu;

import java.util.ArrayList;
import java.util.List;

public class PartShapeHelper extends PartHelper {

    /**
     * Category command codes shared by the menu items, the grid type passed to showOperationGrid
     * and the cases in onOperationClick.
     */
    private static final int OP_TYPE_BASIC_SHAPE = 201;
    private static final int OP_TYPE_HEART_SHAPE = 202;
    private static final int OP_TYPE_FLOWER_SHAPE = 203;
    private static final int OP_TYPE_COOL_SHAPE = 204;
    private static final int OP_TYPE_ANIMAL_SHAPE = 205;
    /**
     * One operation list per category; onMenuClick points curOps at one of them, and getShape and
     * getRandomShape index into them.
     */
    protected List<IOperation> basicShapes;
    protected List<IOperation> heartShapes;
    protected List<IOperation> flowerShapes;
    protected List<IOperation> coolShapes;
    protected List<IOperation> animalShapes;
    private PhotoShapeBaseHelper mainHelper;

    public PartShapeHelper(EditorBaseActivityHolder activity, EditorBaseGLSV surfaceView,
                           PhotoShapeBaseHelper shapeEditorHelper) {
        super(activity, surfaceView);
        this.mainHelper = shapeEditorHelper;
        // Each call loads one folder of shapes with its item count: 27 basic, 24 heart, 21 flower,
        // 32 cool and 21 animal.
        basicShapes = HelperUtils.loadShapes("basic/", 27, 1, false);
        heartShapes = HelperUtils.loadShapes("hearts/", 24, 1, false);
        flowerShapes = HelperUtils.loadShapes("flowers/", 21, 1, false);
        coolShapes = HelperUtils.loadShapes("cool/", 32, 1, false);
        animalShapes = HelperUtils.loadShapes("animals/", 21, 1, false);
        // The menu list is built in the constructor, after every shape list has been loaded.
        menus = loadMenus();
    }

    @Override
    protected void onMenuClick(int position) {
        final IMenu menu = (IMenu) menus.get(position);
        // An unknown command leaves curOps unchanged, and the grid still opens with that command.
        switch (menu.getCmd()) {
            case OP_TYPE_BASIC_SHAPE:
                curOps = basicShapes;
                break;
            case OP_TYPE_HEART_SHAPE:
                curOps = heartShapes;
                break;
            case OP_TYPE_FLOWER_SHAPE:
                curOps = flowerShapes;
                break;
            case OP_TYPE_COOL_SHAPE:
                curOps = coolShapes;
                break;
            case OP_TYPE_ANIMAL_SHAPE:
                curOps = animalShapes;
                break;

        }
        AnimatorListenerAdapter menuAdapter = new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The category code becomes the grid type; onOperationClick then matches curOpType
                // against the same five codes.
                showOperationGrid(menu.getCmd());
            }
        };
        dismissViewModal(menuAdapter);
    }

    @Override
    protected void onOperationClick(int position) {
        // The shape is read from curOps, the category list chosen in onMenuClick, so the position
        // is relative to that category.
        IOperation op = curOps.get(position);
        curOpIndex = position;
        updateSelectedOp(false);
        switch (curOpType) {
            case OP_TYPE_BASIC_SHAPE:
            case OP_TYPE_HEART_SHAPE:
            case OP_TYPE_FLOWER_SHAPE:
            case OP_TYPE_COOL_SHAPE:
            case OP_TYPE_ANIMAL_SHAPE:
                // All five categories are handled alike: the main helper takes the shape and
                // refreshes its operations.
                mainHelper.setCurShape(op);
                mainHelper.updateOperations();
                break;

        }
    }

    @Override
    protected List<IOperation> loadMenus() {
        List<IOperation> menus = new ArrayList<>();
        // Menu order is basic, heart, flower, cool, animal, which differs from the numeric
        // category order used by getShape and getRandomShape.
        Menu menu = new Menu(activity.getString(R.string.editor_shape_basic),
                "thumbs/menus/menu_effect.png",
                OP_TYPE_BASIC_SHAPE);
        menus.add(menu);

        menu = new Menu(activity.getString(R.string.editor_shape_heart),
                "thumbs/menus/menu_effect.png",
                OP_TYPE_HEART_SHAPE);
        menus.add(menu);

        menu = new Menu(activity.getString(R.string.editor_shape_flower),
                "thumbs/menus/menu_effect.png",
                OP_TYPE_FLOWER_SHAPE);
        menus.add(menu);

        menu = new Menu(activity.getString(R.string.editor_shape_cool),
                "thumbs/menus/menu_effect.png",
                OP_TYPE_COOL_SHAPE);
        menus.add(menu);

        menu = new Menu(activity.getString(R.string.editor_shape_animal),
                "thumbs/menus/menu_effect.png",
                OP_TYPE_ANIMAL_SHAPE);
        menus.add(menu);
        return menus;
    }

    public IOperation getShape() {
        // stored id is category * 1000 + index within the category
        int shapeId = CfManager.getInstantce().getPrefValue("PREF_SHAPE_ID", AppConstants.DEFAULT_SHAPE_ID);
        // Example: 2005 gives category 2, the cool shapes, and index 5. Categories map 0 to basic,
        // 1 to heart, 2 to cool and 3 to animal; any other value, including 4, reads as flowers.
        int shapeCatId = shapeId / 1000;
        shapeId = shapeId % 1000;
        List<IOperation> shapeOps = null;
        switch (shapeCatId) {
            case 0:
                shapeOps = basicShapes;
                break;
            case 1:
                shapeOps = heartShapes;
                break;
            case 2:
                shapeOps = coolShapes;
                break;
            case 3:
                shapeOps = animalShapes;
                break;
            default:
                shapeOps = flowerShapes;
                break;

        }

        IOperation curShape = null;
        // An index past the end of its category falls back to the first basic shape instead of
        // reading out of range.
        if (shapeOps != null && shapeOps.size() > shapeId){
            curShape = shapeOps.get(shapeId);
        }
        if (curShape == null) curShape = basicShapes.get(0);
        return curShape;
    }

    public IOperation getRandomShape() {
        // Math.random() is below 1, so this yields 0 to 4, and 4 lands in the flower default case.
        int shapeCatId = (int) (Math.random() * 5);
        List<IOperation> shapeOps = null;
        switch (shapeCatId) {
            case 0:
                shapeOps = basicShapes;
                break;
            case 1:
                shapeOps = heartShapes;
                break;
            case 2:
                shapeOps = coolShapes;
                break;
            case 3:
                shapeOps = animalShapes;
                break;
            default:
                shapeOps = flowerShapes;
                break;

        }

        IOperation curShape = null;
        if (shapeOps != null && shapeOps.size() > 0){
            // Index in 0 to size - 1 of the chosen category: a random 0.5 with 32 cool shapes
            // gives 16.
            int shapeId = (int) (Math.random() * shapeOps.size());
            curShape = shapeOps.get(shapeId);
            // Saved in the category * 1000 + index form, so a later getShape returns this shape:
            // cool index 16 is stored as 2016.
            CfManager.getInstantce().setPrefValue("PREF_SHAPE_ID", shapeCatId * 1000 + shapeId);
        }
        if (curShape == null) curShape = basicShapes.get(0);
        return curShape;
    }
}
