/*
 * Builds the item lists the editor works with, each a fresh ArrayList of IOperation objects: menu
 * entries, aspect ratios, numbered shapes, patterns and frames, and effect lists whose entries get
 * their index and header-only flag set here. adjustResolution sizes the GL surface view so a
 * chosen ratio fits inside the center layout. None of the methods keep state between calls.
 */
package com.velsavex.corephoto.support;

import android.content.res.Resources;
import android.widget.RelativeLayout;

import com.velsavex.corephoto.R;
import com.velsavex.corephoto.helper.UIHelper;
import com.velsavex.corephoto.helper.holder.EditorBaseActivityHolder;
import com.velsavex.corephoto.surface.CmGLSV;
import com.velsavex.corephoto.surface.operation.IOperation;
import com.velsavex.corephoto.surface.operation.effect.AmaroEffect;
import com.velsavex.corephoto.surface.operation.effect.BrannanEffect;
import com.velsavex.corephoto.surface.operation.effect.EarlybirdEffect;
import com.velsavex.corephoto.surface.operation.effect.GeneralBoundEffect;
import com.velsavex.corephoto.surface.operation.effect.HefeEffect;
import com.velsavex.corephoto.surface.operation.effect.HudsonEffect;
import com.velsavex.corephoto.surface.operation.effect.IEffect;
import com.velsavex.corephoto.surface.operation.effect.InkwellEffect;
import com.velsavex.corephoto.surface.operation.effect.LomoEffect;
import com.velsavex.corephoto.surface.operation.effect.LordKelvinEffect;
import com.velsavex.corephoto.surface.operation.effect.N1977Effect;
import com.velsavex.corephoto.surface.operation.effect.NashvilleEffect;
import com.velsavex.corephoto.surface.operation.effect.NoEffect;
import com.velsavex.corephoto.surface.operation.effect.RiseEffect;
import com.velsavex.corephoto.surface.operation.effect.SierraEffect;
import com.velsavex.corephoto.surface.operation.effect.SutroEffect;
import com.velsavex.corephoto.surface.operation.effect.ToasterEffect;
import com.velsavex.corephoto.surface.operation.effect.ValenciaEffect;
import com.velsavex.corephoto.surface.operation.effect.WaldenEffect;
import com.velsavex.corephoto.surface.operation.effect.XproEffect;
import com.velsavex.corephoto.surface.operation.frame.Frame;
import com.velsavex.corephoto.surface.operation.menu.Menu;
import com.velsavex.corephoto.surface.operation.pattern.Pattern;
import com.velsavex.corephoto.surface.operation.resolution.Resolution;
import com.velsavex.corephoto.surface.operation.shape.Shape;

import java.util.ArrayList;
import java.util.List;

public class HelperUtils {

  public static List<IOperation> loadMenus(Resources res) {
    List<IOperation> ops = new ArrayList<IOperation>();

    // Entries are added in a fixed order, each pairing a localized label, a thumbnail asset path
    // and a UIHelper operation type.
    ops.add(new Menu(res.getString(R.string.editor_common_effect), "thumbs/menus/menu_effect.png", UIHelper.OP_TYPE_EFFECT));
    ops.add(new Menu(res.getString(R.string.editor_common_frame), "thumbs/menus/menu_frame.png", UIHelper.OP_TYPE_FRAME));
    ops.add(new Menu(res.getString(R.string.editor_common_text), "thumbs/menus/menu_text.png", UIHelper.OP_TYPE_TEXT));
    ops.add(new Menu(res.getString(R.string.editor_common_reso), "thumbs/menus/menu_reso.png", UIHelper.OP_TYPE_RESOLUTION));
    
    return ops;
  }

  public static List<IOperation> loadResolutions() {
    List<IOperation> ops = new ArrayList<IOperation>();

    // Each file name goes with the ratio beside it, e.g. "43.png" with 4/3, about 1.333, and
    // "34.png" with 0.75; the first five are 1 or more, the last four below 1.
    ops.add(new Resolution("11.png", 1f));
    ops.add(new Resolution("43.png", 4f / 3f));
    ops.add(new Resolution("32.png", 3f / 2f));
    ops.add(new Resolution("53.png", 5f / 3f));
    ops.add(new Resolution("21.png", 2f / 1f));
    ops.add(new Resolution("34.png", 3f / 4f));
    ops.add(new Resolution("23.png", 2f / 3f));
    ops.add(new Resolution("35.png", 3f / 5f));
    ops.add(new Resolution("12.png", 1f / 2f));

    return ops;
  }

  public static List<IOperation> loadShapes(String thumbFolder, int totalShapes, int groupId, boolean isBgShape) {
    List<IOperation> ops = new ArrayList<IOperation>();

    // Shapes are numbered from 1 to totalShapes inclusive; a total of 0 or less gives an empty
    // list.
    for (int i = 1; i <= totalShapes; i++) {
      ops.add(new Shape(thumbFolder, i, groupId, isBgShape));
    }

    return ops;
  }

  public static List<IOperation> loadPatterns(int textSize, Resources res) {
    int numOfPatterns = res.getInteger(R.integer.param_num_of_patterns);

    List<IOperation> ops = new ArrayList<IOperation>();
    // The count comes from the param_num_of_patterns integer resource, and patterns are numbered 1
    // to that count.
    for (int i = 1; i <= numOfPatterns; i++) {
      ops.add(new Pattern(i, textSize));
    }
    return ops;
  }

  public static List<IOperation> loadFrames(int textSize, Resources res) {
    int numOfFrames = res.getInteger(R.integer.param_num_of_frames);

    List<IOperation> ops = new ArrayList<IOperation>();

    // The loop includes both 0 and numOfFrames, so it yields numOfFrames + 1 frames whose ids are
    // strings, e.g. a count of 3 gives "0", "1", "2", "3".
    for (int i = 0; i <= numOfFrames; i++) {
      ops.add(new Frame(i + ""));
    }
    return ops;
  }

  /*
   * load NoEffect and effect from 1 to 17, classic effects
   */
  public static List<IOperation> loadClassicEffects(boolean isHeadOnly) {
    List<IOperation> ops = new ArrayList<IOperation>();

    ops.add(new NoEffect());// 0

    ops.add(new AmaroEffect());
    ops.add(new EarlybirdEffect());
    ops.add(new HefeEffect());
    ops.add(new LordKelvinEffect());
    ops.add(new N1977Effect());
    ops.add(new SierraEffect());
    ops.add(new SutroEffect());
    ops.add(new ToasterEffect());
    ops.add(new WaldenEffect());

    ops.add(new BrannanEffect());
    ops.add(new HudsonEffect());
    ops.add(new InkwellEffect());
    ops.add(new LomoEffect());
    ops.add(new NashvilleEffect());
    ops.add(new RiseEffect());

    ops.add(new ValenciaEffect());
    ops.add(new XproEffect());

    // NoEffect at position 0 is skipped here and in the next loop; the 17 others get indices 1 to
    // 17 matching their list positions, and only they receive the header-only flag.
    for (int i = 1; i < ops.size(); i++)
      ((IEffect) ops.get(i)).setIndex(i);

    for (int i = 1; i < ops.size(); i++)
      ((IEffect) ops.get(i)).setHeaderOnly(isHeadOnly);

    return ops;
  }

  public static List<IOperation> loadEffects(boolean isHeaderOnly) {
    List<IOperation> ops = new ArrayList<IOperation>();

    ops.add(new NoEffect());// 0

    ops.add(new AmaroEffect());
    ops.add(new EarlybirdEffect());
    ops.add(new HefeEffect());
    ops.add(new LordKelvinEffect());
    ops.add(new N1977Effect());
    ops.add(new SierraEffect());
    ops.add(new SutroEffect());
    ops.add(new ToasterEffect());
    ops.add(new WaldenEffect());

    ops.add(new BrannanEffect());
    ops.add(new HudsonEffect());
    ops.add(new InkwellEffect());
    ops.add(new LomoEffect());
    ops.add(new NashvilleEffect());
    ops.add(new RiseEffect());

    ops.add(new ValenciaEffect());
    ops.add(new XproEffect());

    for (int i = 1; i < ops.size(); i++)
      ((IEffect) ops.get(i)).setIndex(i);

    // Thirty more effects, for i 100 to 129, named "FX-100" onward with asset paths "effects/100"
    // onward. They are added after the setIndex loop, so their index is not set here, while the
    // next loop still sets header-only on them, making 48 entries in all.
    for (int i = 100; i < 130; i++)
      ops.add(new GeneralBoundEffect("FX-" + i, "effects/" + i));

    for (int i = 1; i < ops.size(); i++)
      ((IEffect) ops.get(i)).setHeaderOnly(isHeaderOnly);

    return ops;
  }

  /**
   * Fits the largest rectangle whose width divided by height equals reso inside center_rl and
   * gives that size to the surface view; reso 0 means use the whole layout. It reads the layout's
   * current size, so it must run after that layout has been measured.
   */
  public static void adjustResolution(EditorBaseActivityHolder ebah, CmGLSV glsurfaceview, float reso) {

    RelativeLayout centerRl = (RelativeLayout) ebah.findViewById(R.id.center_rl);

    int w = centerRl.getWidth();
    int h = centerRl.getHeight();

    float wFinal = w, hFinal = h;
    if (reso == 0) {// no need to adjust resolution
      wFinal = w;
      hFinal = h;
    } else {
      // If the layout is still 0x0, w/h is NaN, the comparison below is false and both sizes end
      // up 0.
      float ratio = wFinal / hFinal;
      // A container wider than the target keeps full height and shrinks width; otherwise full
      // width is kept and height shrinks. E.g. 1080x1920 with reso 4/3 gives ratio 0.5625, so
      // width stays 1080 and height becomes 810.
      if (ratio > reso) {
        hFinal = h;
        wFinal = reso * hFinal;
      } else {
        wFinal = w;
        hFinal = wFinal / reso;
      }
    }

    if (glsurfaceview.getLayoutParams().height != hFinal || glsurfaceview.getLayoutParams().width != wFinal) {
      glsurfaceview.getLayoutParams().height = (int) hFinal;
      glsurfaceview.getLayoutParams().width = (int) wFinal;
      // Changing the params alone does not re-measure the view; requesting layout on the parent
      // applies the new size.
      centerRl.requestLayout();// important
    }

  }
}
