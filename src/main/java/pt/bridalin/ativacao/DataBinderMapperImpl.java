/*
 * Resolves this module's four layouts to their data-binding classes. A layout resource id is first
 * reduced to a local constant through INTERNAL_LAYOUT_ID_LOOKUP, and then the root view's tag
 * picks the portrait or landscape binding class. InnerLayoutIdLookup works the other way, from tag
 * string to layout id. InnerBrLookup turns BR property numbers back into names, and
 * collectDependencies adds the base adapters mapper to the list of mappers.
 */
package pt.bridalin.ativacao;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import pt.bridalin.ativacao.databinding.ActivityAtivacaoBindingImpl;
import pt.bridalin.ativacao.databinding.ActivityAtivacaoBindingLandImpl;
import pt.bridalin.ativacao.databinding.ContentAtivacaoBindingImpl;
import pt.bridalin.ativacao.databinding.ContentAtivacaoBindingLandImpl;
import pt.bridalin.ativacao.databinding.DadosAtivacaoBindingImpl;
import pt.bridalin.ativacao.databinding.FormularioAtivacaoBindingImpl;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_ACTIVITYATIVACAO = 1;

  private static final int LAYOUT_CONTENTATIVACAO = 2;

  private static final int LAYOUT_DADOSATIVACAO = 3;

  private static final int LAYOUT_FORMULARIOATIVACAO = 4;

  /**
   * Keys are R.layout ids and values are the local constants 1 to 4. SparseIntArray.get returns 0
   * for a missing key, so 0 is left free to mean an unknown layout.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(4);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(pt.bridalin.ativacao.R.layout.activity_ativacao, LAYOUT_ACTIVITYATIVACAO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(pt.bridalin.ativacao.R.layout.content_ativacao, LAYOUT_CONTENTATIVACAO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(pt.bridalin.ativacao.R.layout.dados_ativacao, LAYOUT_DADOSATIVACAO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(pt.bridalin.ativacao.R.layout.formulario_ativacao, LAYOUT_FORMULARIOATIVACAO);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An id outside the four layouts gives 0, skips the tag check and ends in null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        // The tag names the layout variant, e.g. layout-land/activity_ativacao_0 for the landscape
        // file. Without a tag no variant can be chosen, so this throws.
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts only the tags of its own layout's variants. Any other tag throws
      // IllegalArgumentException instead of returning null.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYATIVACAO: {
          if ("layout/activity_ativacao_0".equals(tag)) {
            return new ActivityAtivacaoBindingImpl(component, view);
          }
          if ("layout-land/activity_ativacao_0".equals(tag)) {
            return new ActivityAtivacaoBindingLandImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_ativacao is invalid. Received: " + tag);
        }
        case  LAYOUT_CONTENTATIVACAO: {
          if ("layout-land/content_ativacao_0".equals(tag)) {
            return new ContentAtivacaoBindingLandImpl(component, view);
          }
          if ("layout/content_ativacao_0".equals(tag)) {
            return new ContentAtivacaoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for content_ativacao is invalid. Received: " + tag);
        }
        case  LAYOUT_DADOSATIVACAO: {
          if ("layout/dados_ativacao_0".equals(tag)) {
            return new DadosAtivacaoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dados_ativacao is invalid. Received: " + tag);
        }
        case  LAYOUT_FORMULARIOATIVACAO: {
          if ("layout/formulario_ativacao_0".equals(tag)) {
            return new FormularioAtivacaoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for formulario_ativacao is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null. Otherwise the first view's tag is checked as in the
    // single-view method, but the switch has no cases, so a known layout with a tag still returns
    // null.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // A null or unknown tag gives 0. Portrait and landscape tags of one layout give the same id,
    // e.g. both content_ativacao tags give R.layout.content_ativacao.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Numbers 0 to 6 match the BR constants; any other number gives null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * As a nested class, this table is only filled when it is first used.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(7);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "appName");
      sKeys.put(2, "dataVersao");
      sKeys.put(3, "registo");
      sKeys.put(4, "user");
      sKeys.put(5, "versionCode");
      sKeys.put(6, "versionName");
    }
  }

  private static class InnerLayoutIdLookup {
    /**
     * Six tags cover four layouts, because activity_ativacao and content_ativacao each have a
     * portrait and a landscape tag.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(6);

    static {
      sKeys.put("layout/activity_ativacao_0", pt.bridalin.ativacao.R.layout.activity_ativacao);
      sKeys.put("layout-land/activity_ativacao_0", pt.bridalin.ativacao.R.layout.activity_ativacao);
      sKeys.put("layout-land/content_ativacao_0", pt.bridalin.ativacao.R.layout.content_ativacao);
      sKeys.put("layout/content_ativacao_0", pt.bridalin.ativacao.R.layout.content_ativacao);
      sKeys.put("layout/dados_ativacao_0", pt.bridalin.ativacao.R.layout.dados_ativacao);
      sKeys.put("layout/formulario_ativacao_0", pt.bridalin.ativacao.R.layout.formulario_ativacao);
    }
  }
}
