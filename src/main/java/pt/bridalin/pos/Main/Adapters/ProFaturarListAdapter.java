/*
 * Shows the lines of a sale as a list, reading row i from the same index of six parallel lists
 * (code, description, quantity, discount, price, unit). The description list sets the row count,
 * so every other list must be at least that long. getView also keeps one row highlighted and
 * reports a newly highlighted position, either to the static Vendas.onReturnPos or, when no Vendas
 * is given, to the activity through ReturnPos. setPositionSelected moves the highlight and rebinds
 * the list.
 */
package pt.bridalin.pos.Main.Adapters;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;

import pt.bridalin.pos.DadosApp;
import pt.bridalin.pos.Main.Vendas.Vendas;
import pt.bridalin.pos.R;

public class ProFaturarListAdapter extends BaseAdapter {

	/**
	 * Always shows three decimals with grouping, e.g. 1.5 becomes "1.500"; separators follow the
	 * default locale because only a pattern is given.
	 */
	DecimalFormat formaterQt = new DecimalFormat("#,##0.000");
	/**
	 * No decimals, so a stored "7.6" is rounded and shown as "8%".
	 */
	NumberFormat formaterDesc = new DecimalFormat("##0");
	private final Activity mActivity;
	private final ArrayList<Integer> alCod;
	private final ArrayList<String> alDescription;
	private final ArrayList<String> alQt;
	private final ArrayList<String> alDesc;
	private final ArrayList<String> alPrice;
	private final ArrayList<String> alUni;
	int positionSelected;

	/**
	 * Position last highlighted and reported; -1 until the first report, so row 0 counts as newly
	 * highlighted.
	 */
	int lastPos;

	Vendas mainActivity;
	private boolean first;

	ReturnPos returnPos;

	public interface ReturnPos {
		void onReturnPos(int position);
	}
	
	public ProFaturarListAdapter(Activity activity, Vendas mainactivity, ArrayList<Integer> cod,
			ArrayList<String> description, ArrayList<String> qt,
			ArrayList<String> desc, ArrayList<String> price,
			ArrayList<String> uni) {
		super();
		this.mActivity = activity;
		this.mainActivity = mainactivity;
		this.alCod = cod;
		this.alDescription = description;
		this.alQt = qt;
		this.alDesc = desc;
		this.alPrice = price;
		this.alUni = uni;
		// With no Vendas, the activity itself must implement ReturnPos, or this cast throws
		// ClassCastException at construction.
		if (mainactivity==null){
			this.returnPos = (ReturnPos) activity;
		}
		first = true;

	}

	@Override
	public int getCount() {
		return alDescription.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the product code, not a row object.
		return alCod.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// reuse views
		LayoutInflater inflater = mActivity.getLayoutInflater();
		View rowView = convertView;
		ViewHolder viewHolder;
		if (rowView == null) {
			viewHolder = new ViewHolder();
			rowView = inflater.inflate(R.layout.listview_profaturar, null);
			viewHolder.tvPrice = (TextView) rowView
					.findViewById(R.id.tvpreco);
			viewHolder.tvQt = (TextView) rowView.findViewById(R.id.tvqt);
			viewHolder.tvDesc = (TextView) rowView
					.findViewById(R.id.tvdesconto);
			viewHolder.tvDescription = (TextView) rowView
					.findViewById(R.id.tvname);
			viewHolder.lvProFaturar = (LinearLayout) rowView
					.findViewById(R.id.lvProFaturar);
			rowView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// fill data
		SharedPreferences mySettings = mActivity
				.getSharedPreferences("mysettings", Context.MODE_PRIVATE);
		// Only a positive TAM_TEXTO applies; e.g. 16 gives 16 on price, quantity and discount and
		// 20 on the description.
		if (mySettings.getInt("TAM_TEXTO", 0) > 0) {
			viewHolder.tvPrice.setTextSize(mySettings.getInt("TAM_TEXTO", 14));
			viewHolder.tvQt.setTextSize(mySettings.getInt("TAM_TEXTO", 14));
			viewHolder.tvDesc.setTextSize(mySettings.getInt("TAM_TEXTO", 14));
			viewHolder.tvDescription.setTextSize(mySettings.getInt("TAM_TEXTO",
					14) + 4);
		}
		viewHolder.tvDescription.setText(alDescription.get(position));

		// The stored strings are parsed at draw time, so a non-numeric discount, price or quantity
		// throws NumberFormatException here.
		Double d = Double.valueOf(alDesc.get(position));
		String desc  = formaterDesc.format(d);

		viewHolder.tvDesc.setText(""+desc+"%");
		d = Double.valueOf(alPrice.get(position));
		String preco = DadosApp.formatoPreco.format(d);
		viewHolder.tvPrice.setText(preco);
		d =Double.valueOf(alQt.get(position));
		String qt = formaterQt.format(d);
		viewHolder.tvQt.setText(qt+" "+ alUni.get(position));
		// Runs once, on the first bind of a non-empty list, and forces row 0, so a
		// setPositionSelected call made before the first draw is replaced by 0.
		if (!alCod.isEmpty() && first) {
			positionSelected = 0;
			lastPos = -1;
			first = false;
		}
		// Binding the selected row when it was already the last highlighted one keeps it
		// highlighted. The selection callback fires only when it becomes highlighted.
		if (position == positionSelected) {
			if (lastPos == positionSelected) {
				viewHolder.lvProFaturar
						.setBackgroundResource(R.drawable.selected);
			} else {
				viewHolder.lvProFaturar
						.setBackgroundResource(R.drawable.selected);
				lastPos = position;
				if (mainActivity==null){
					if (this.returnPos != null) {
						this.returnPos.onReturnPos(position);
					}
				}
				else {
					Vendas.onReturnPos(position);
				}
			}
		} else {
			viewHolder.lvProFaturar
					.setBackgroundResource(R.drawable.profaturarlist);
		}
		return rowView;
	}

	/**
	 * On the rebind the new row has position != lastPos, so it is highlighted and the callback
	 * fires once.
	 */
	public void setPositionSelected(int pos) {
		this.positionSelected = pos;
		notifyDataSetChanged();
	}

	private static class ViewHolder {
		public TextView tvPrice;
		public TextView tvQt;
		public TextView tvDesc;
		public TextView tvDescription;
		public LinearLayout lvProFaturar;
	}

}
