/*
 * Feeds an ExpandableListView with VAT codes as group rows and their rate records as child rows.
 * Groups appear in the order of listDataHeader. Each group's children are found by using its
 * header object as the key into listHashMap, so both collections must be built together and every
 * header needs a list in the map. Rows are recycled through convertView: a row is inflated only
 * when none is passed in, and its text is rewritten on every bind. Ids are the positions
 * themselves and are declared not stable.
 */
package pt.bridalin.pos.Main.Adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

import pt.bridalin.pos.Main.Configuracoes.IvaActivity1;
import pt.bridalin.pos.R;

/**
 * Códigos de IVA como grupos ("código - descrição") e, por baixo de cada um, os registos de taxa
 * com as datas de início e fim.
 */
public class ExpandableListAdapterIVA extends BaseExpandableListAdapter {
    private final Context context;
    /**
     * Group n on screen is element n of this list; the reference is kept as given, so later
     * changes to the list show up on the next refresh.
     */
    private final List<IvaActivity1.IvaClass> listDataHeader;
    /**
     * Children are looked up by the header object itself, so a lookup only succeeds for the same
     * key the map was filled with, under IvaClass equality.
     */
    private final HashMap<IvaActivity1.IvaClass, List<IvaActivity1.IvaDataClass>> listHashMap;

    public ExpandableListAdapterIVA(Context context, List<IvaActivity1.IvaClass> listDataHeader, HashMap<IvaActivity1.IvaClass, List<IvaActivity1.IvaDataClass>> listHashMap) {
        this.context = context;
        this.listDataHeader = listDataHeader;
        this.listHashMap = listHashMap;
    }

    @Override
    public int getGroupCount() {
        return listDataHeader.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A header with no entry makes get return null and this call throw; an empty list gives a
        // group that expands to nothing.
        return listHashMap.get(listDataHeader.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return listDataHeader.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return listHashMap.get(listDataHeader.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // The position doubles as the id; hasStableIds returning false tells the list not to rely
        // on ids across data changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Unique only within a group: the first child of every group gets id 0.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        IvaActivity1.IvaClass iva = listDataHeader.get(groupPosition);
        if (convertView == null) {
            // attachToRoot is false because the list attaches the row itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.list_group, parent, false);
        }
        TextView lblListHeader = convertView.findViewById(R.id.lbListHeader);
        // Set on every bind, not only after inflation, so a reused row is always bold.
        lblListHeader.setTypeface(null, Typeface.BOLD);
        lblListHeader.setText(iva.getCodigo() + " - " + iva.getDescri());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        IvaActivity1.IvaDataClass registo = listHashMap.get(listDataHeader.get(groupPosition)).get(childPosition);
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item, parent, false);
        }
        TextView txtListChild = convertView.findViewById(R.id.lbListItem);
        // A record with rate 23 and a null end shows "Taxa: 23%   Início: <start>   Fim: " with an
        // empty end instead of the word null.
        txtListChild.setText("Taxa: " + registo.getTaxa() + "%   Início: " + registo.getInicio()
                + "   Fim: " + (registo.getFim() == null ? "" : registo.getFim()));
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // O clique num registo abre as opções de editar/eliminar em IvaActivity1.
        return true;
    }
}
