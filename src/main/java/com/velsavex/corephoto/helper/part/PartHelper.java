/*
 * Base class for the part helpers: it holds the surface view, the menu list and the overlay the
 * menu acts on, and it wires up the shared operation and menu containers from the activity.
 * Subclasses supply loadMenus and the click callbacks. showMenu records the overlay and shows the
 * menus, and onLeave closes panels and clears the selection.
 */
package com.velsavex.corephoto.helper.part;

import android.view.ViewGroup;

import com.velsavex.corephoto.R;
import com.velsavex.corephoto.helper.UIHelper;
import com.velsavex.corephoto.helper.holder.EditorBaseActivityHolder;
import com.velsavex.corephoto.surface.EditorBaseGLSV;
import com.velsavex.corephoto.surface.operation.IOperation;
import com.velsavex.corephoto.surface.overlay.Overlay;

import java.util.ArrayList;
import java.util.List;

public class PartHelper extends UIHelper {

    protected EditorBaseGLSV surfaceView;
    protected List<IOperation> menus;

    protected Overlay selectedOverlay;

    public PartHelper(EditorBaseActivityHolder activity, EditorBaseGLSV surfaceView) {
        super(activity);

        this.surfaceView = surfaceView;
        // loadMenus runs inside this constructor, before any subclass constructor body, so
        // overrides must not read fields the subclass sets there.
        menus = loadMenus();

        operationsLl = (ViewGroup) activity.findViewById(R.id.operations_ll);
        menusLl = (ViewGroup) activity.findViewById(R.id.menus_ll);
    }

    @Override
    protected int getMenuBgColor() {
        return R.color.default_sub_editor_actionbar;
    }

    public void showMenu(Overlay overlay) {
        selectedOverlay = overlay;
        curOps = menus;
        showMenuList();
    }

    public boolean onLeave() {
        boolean anythingDismiss = dismissViewModal();
        curOpType = OP_TYPE_EMPTY;
        // The selection is cleared only when nothing was open: a first call that closes a panel
        // keeps the overlay, and a later call with nothing open drops it.
        if (!anythingDismiss) {
            selectedOverlay = null;
        }
        return anythingDismiss;
    }

    public IOperation getRandomOperation(List<IOperation>... opsList) {
        IOperation selectedOp = null;

        if (opsList == null) {
            return selectedOp;
        }

        // With one list, the element is drawn from it directly; with several, a list is drawn
        // first and then an element, so each list has equal odds whatever its size. An empty
        // chosen list makes get throw.
        if (opsList.length == 1) {
            selectedOp = opsList[0].get((int) (Math.random() * opsList[0].size()));
        } else {
            List<IOperation> selectedOps = opsList[(int) (Math.random() * opsList.length)];
            selectedOp = selectedOps.get((int) (Math.random() * selectedOps.size()));
        }
        return selectedOp;
    }

    protected List<IOperation> loadMenus() {
        // Returns a fresh mutable list, so a subclass without its own menus can still clear and
        // fill it later.
        return new ArrayList<IOperation>();
    }

    public Overlay getSelectedOverlay() {
        return selectedOverlay;
    }

    public void setSelectedOverlay(Overlay selectedOverlay) {
        this.selectedOverlay = selectedOverlay;
    }
}
