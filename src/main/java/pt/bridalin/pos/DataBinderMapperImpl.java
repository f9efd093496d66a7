/*
 * Maps this module's four data-binding layouts to their binding classes. A layout resource id is
 * first turned into a small local constant through INTERNAL_LAYOUT_ID_LOOKUP. The view's tag must
 * then be the "layout/<name>_0" string for that layout before the binding is built. getLayoutId
 * does the reverse lookup from tag to resource id. collectDependencies adds the base-adapter
 * mapper from the library, so the data-binding runtime consults that mapper as well.
 */
package pt.bridalin.pos;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import pt.bridalin.pos.databinding.ActivityDetalhesEmpresasBindingImpl;
import pt.bridalin.pos.databinding.ActivityEmpresasBindingImpl;
import pt.bridalin.pos.databinding.ContentDetalhesEmpresasBindingImpl;
import pt.bridalin.pos.databinding.ContentEmpresasBindingImpl;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local constants start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 means
   * the layout does not belong to this mapper.
   */
  private static final int LAYOUT_ACTIVITYDETALHESEMPRESAS = 1;

  private static final int LAYOUT_ACTIVITYEMPRESAS = 2;

  private static final int LAYOUT_CONTENTDETALHESEMPRESAS = 3;

  private static final int LAYOUT_CONTENTEMPRESAS = 4;

  /**
   * The initial capacity matches the four layouts put in below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(4);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(pt.bridalin.pos.R.layout.activity_detalhes_empresas, LAYOUT_ACTIVITYDETALHESEMPRESAS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(pt.bridalin.pos.R.layout.activity_empresas, LAYOUT_ACTIVITYEMPRESAS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(pt.bridalin.pos.R.layout.content_detalhes_empresas, LAYOUT_CONTENTDETALHESEMPRESAS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(pt.bridalin.pos.R.layout.content_empresas, LAYOUT_CONTENTEMPRESAS);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // A resource id not in the table gives 0 and falls through to return null, so another mapper
    // can handle it.
    if(localizedLayoutId > 0) {
      // The tag identifies which layout variant was inflated; a view without one cannot be
      // matched, so it fails at once.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYDETALHESEMPRESAS: {
          // Each layout has only the _0 variant, so any other tag throws and the message shows the
          // tag received.
          if ("layout/activity_detalhes_empresas_0".equals(tag)) {
            return new ActivityDetalhesEmpresasBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_detalhes_empresas is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYEMPRESAS: {
          if ("layout/activity_empresas_0".equals(tag)) {
            return new ActivityEmpresasBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_empresas is invalid. Received: " + tag);
        }
        case  LAYOUT_CONTENTDETALHESEMPRESAS: {
          if ("layout/content_detalhes_empresas_0".equals(tag)) {
            return new ContentDetalhesEmpresasBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for content_detalhes_empresas is invalid. Received: " + tag);
        }
        case  LAYOUT_CONTENTEMPRESAS: {
          if ("layout/content_empresas_0".equals(tag)) {
            return new ContentEmpresasBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for content_empresas is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup or tag read.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first root view's tag is checked.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // None of the four layouts is registered for binding several root views, so the switch has
      // no cases and even a known id ends in null.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag gives 0, the same result as an unknown tag.
    if (tag == null) {
      return 0;
    }
    // For example, "layout/content_empresas_0" gives R.layout.content_empresas, and any tag not in
    // the map gives 0.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Gives null for any id other than 0, since only _all is registered.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity is 1 because exactly one dependent mapper is added.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * These holder classes are initialised only when first used, so their maps are built lazily, on
   * the first tag or id lookup.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      // Matches BR._all, the id 0 that stands for every bound variable.
      sKeys.put(0, "_all");
    }
  }

  private static class InnerLayoutIdLookup {
    /**
     * Keys are the same tag strings that getDataBinder compares against, so the two tables must be
     * changed together.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(4);

    static {
      sKeys.put("layout/activity_detalhes_empresas_0", pt.bridalin.pos.R.layout.activity_detalhes_empresas);
      sKeys.put("layout/activity_empresas_0", pt.bridalin.pos.R.layout.activity_empresas);
      sKeys.put("layout/content_detalhes_empresas_0", pt.bridalin.pos.R.layout.content_detalhes_empresas);
      sKeys.put("layout/content_empresas_0", pt.bridalin.pos.R.layout.content_empresas);
    }
  }
}
