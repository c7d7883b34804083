/*
 * Binds shopping-cart rows and lets the user delete a row or change its quantity, each through a
 * confirmation dialog. A confirmed action records the row index in a shared field and posts a
 * request via PostWebServiceAsync, tagged with an API type. Each request carries a callback from
 * forRow that remembers its own row and quantity. On the reply it restores those before
 * onWebServiceResponse dispatches on the tag. A successful reply changes the backing list, then
 * asks the owning ViewCartActivity to refresh and recompute the total with the coupon values given
 * at construction.
 */
package com.jalvorix.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvorix.R;
import com.jalvorix.ViewCartActivity;
import com.jalvorix.beans.UserBean;
import com.jalvorix.beans.ViewCartBean;
import com.jalvorix.utils.Utilities;
import com.jalvorix.webservices.IWebServiceCallback;
import com.jalvorix.webservices.PostWebServiceAsync;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class ViewCartAdapter extends BaseAdapter implements IWebServiceCallback
{
    Context context;
    ArrayList<ViewCartBean> viewCartBeanArrayList;
    LayoutInflater layoutInflater;
    SharedPreferences sharedPreferences;
    UserBean loggedInUser;
    /**
     * Owning screen: adapterNotify and totalPrice are called on it after every successful delete
     * or edit.
     */
    ViewCartActivity viewCartActivity;
    /**
     * Passed unchanged to viewCartActivity.totalPrice after each successful change. This adapter
     * never reads or alters them otherwise.
     */
    String typeCoupon,couponCodeCoupon,amountCoupon;

    ImageLoader imageLoader = ImageLoader.getInstance();
    DisplayImageOptions options;
    /**
     * These tags travel with each request and come back as apiType. Because they are constant
     * final Strings they can serve as case labels in onWebServiceResponse.
     */
    private final String DELETE_API="DELETE_API";
    private final String EDIT_API="EDIT_API";

    /**
     * clickedQty and pos are single fields shared by every row. Each confirmed action sets pos
     * (an edit also sets clickedQty), and each reply sets them back to its own row (see forRow)
     * before it is handled.
     */
    String clickedQty,json;
    int pos;
    Gson gson=new Gson();

    public ViewCartAdapter(Context context, ArrayList<ViewCartBean> viewCartBeanArrayList, ViewCartActivity viewCartActivity, String typeCoupon, String couponCodeCoupon, String amountCoupon)
    {
        this.context=context;
        this.viewCartBeanArrayList=viewCartBeanArrayList;
        this.viewCartActivity=viewCartActivity;
        this.typeCoupon=typeCoupon;
        this.couponCodeCoupon=couponCodeCoupon;
        this.amountCoupon=amountCoupon;
        layoutInflater=LayoutInflater.from(context);
        sharedPreferences=context.getSharedPreferences(Utilities.SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);

        imageLoader.init(ImageLoaderConfiguration.createDefault(context));

        options=new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.placeholder)
                .showImageForEmptyUri(R.drawable.placeholder)
                .showImageOnFail(R.drawable.placeholder)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        Gson gson = new Gson();
        // The logged-in user is stored as JSON under "loggedInUser". When nothing is stored,
        // loggedInUser stays null, yet both deleteApi and editApi read its id.
        String userJson = sharedPreferences.getString("loggedInUser", null);
        if(userJson!=null)
        {
            loggedInUser = gson.fromJson(userJson, UserBean.class);
        }
    }


    @Override
    public int getCount()
    {
        return viewCartBeanArrayList.size();
    }


    @Override
    public Object getItem(int position)
    {
        return viewCartBeanArrayList.get(position);
    }


    @Override
    public long getItemId(int position)
    {
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        // A fresh row is inflated on every call, so listeners and views are never shared between
        // rows.
        View view=layoutInflater.inflate(R.layout.view_cart_adapter, null);

        ImageView image= view.findViewById(R.id.image);
        TextView title= view.findViewById(R.id.title);
        TextView size= view.findViewById(R.id.size);
        TextView availableStock= view.findViewById(R.id.availableStock);
        TextView newPrice= view.findViewById(R.id.newPrice);
        TextView editQty= view.findViewById(R.id.editQty);
        ImageView remove= view.findViewById(R.id.remove);


        TextView oldPrice= view.findViewById(R.id.oldPrice);
        TextView discount= view.findViewById(R.id.discount);

        title.setTypeface(Utilities.customFont(context));
        discount.setTypeface(Utilities.customFont(context));

        // Final together with position, so the remove and quantity listeners capture this row's
        // bean and index.
        final ViewCartBean viewCartBean=viewCartBeanArrayList.get(position);

        title.setText(viewCartBean.getProductName());
        // getTotalPrice is the line total (unit price times quantity), shown after a rupee sign.
        newPrice.setText("\u20B9 " + viewCartBean.getTotalPrice());
        imageLoader.displayImage(viewCartBean.getImage(), image, options);

        availableStock.setText("Only " + viewCartBean.getQtyTotal()+" left in stock, Order Now");
        editQty.setText(viewCartBean.getQty());


        try
        {
            // Example: total "900", old unit price "500", qty "2". The old line price is 1000, and
            // (1000 - 900) * 100 / 1000 = 10, so the row shows " (10% off)" and a struck-through
            // 1000.
            int newpriceInt = Integer.parseInt(viewCartBean.getTotalPrice());
            int oldpriceInt = Integer.parseInt(viewCartBean.getOldPrice()) * Integer.parseInt(viewCartBean.getQty());
            // Integer division truncates, so a total of 999 against 1000 gives 0%.
            int discPer = ((oldpriceInt - newpriceInt) * 100) / oldpriceInt;

            discount.setText(" (" + discPer + "% off)");
            oldPrice.setText("" + oldpriceInt);
            oldPrice.setPaintFlags(oldPrice.getPaintFlags()| Paint.STRIKE_THRU_TEXT_FLAG);

        }
        catch (Exception e)
        {
            // A non-integer field or an old line price of zero throws here. The discount and
            // old-price views then keep their layout contents, while the rest of the row is
            // already bound.
            e.printStackTrace();
        }


        // A size of "0" or an empty string is shown as "Size: Free". Any other value is shown as
        // given.
        if(viewCartBean.getSize().equalsIgnoreCase("0") || viewCartBean.getSize().equalsIgnoreCase(""))
        {
            size.setText("Size: Free");
        }
        else
        {
            size.setText("Size: "+viewCartBean.getSize());
        }



        remove.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Each tap builds a new confirmation dialog. Only "yes" triggers the request.
                final Dialog dialog = new Dialog(context);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_delete);

                TextView yes= dialog.findViewById(R.id.yes);
                TextView no= dialog.findViewById(R.id.no);


                no.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        dialog.dismiss();
                    }
                });


                yes.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        dialog.dismiss();
                        // pos has to be set before deleteApi, because deleteApi reads the row at
                        // pos to build that request's callback.
                        pos=position;
                        deleteApi(viewCartBean.getId());
                    }
                });

                dialog.show();
            }
        });

        editQty.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                final Dialog dialog = new Dialog(context);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_qty_list);

                ListView listview = dialog.findViewById(R.id.listview);

                try {
                    // The picker lists 1 up to the available stock, so qtyTotal "3" gives the
                    // options "1", "2", "3". A value of "0" gives an empty list.
                    int qty = Integer.parseInt(viewCartBean.getQtyTotal());
                   final String qtyOptions[]=new String[qty];
                    int a=1;
                    for (int i = 0; i < qtyOptions.length; i++, a++)
                    {
                        qtyOptions[i]=""+a;
                    }

                    listview.setAdapter(new ArrayAdapter(context, android.R.layout.simple_list_item_1, android.R.id.text1, qtyOptions));
                    listview.setOnItemClickListener(new AdapterView.OnItemClickListener()
                    {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int qtyIndex, long id)
                        {
                            dialog.dismiss();
                            // clickedQty and pos are set before editApi, which uses pos to choose
                            // the row whose bean and quantity forRow captures.
                            clickedQty = qtyOptions[qtyIndex];
                            pos = position;
                            editApi(viewCartBean.getProduct_id(), clickedQty, viewCartBean.getPrice());
                        }
                    });
                } catch (Exception e) {
                    // A non-numeric or negative stock count ends up here. The dialog is still
                    // shown, just without a quantity list.
                    e.printStackTrace();
                }

                dialog.show();
            }
        });


        return view;
    }


    /**
     * Posts the user id and the cart entry id. Without a network only a toast appears, and no
     * request is sent and the list is unchanged.
     */
    private void deleteApi(String id)
    {
        if(Utilities.isNetworkAvailable(context))
        {
            String url= Utilities.BASE_URL +"delete_add_to_cart_product.php";
            List<NameValuePair> list = new ArrayList<NameValuePair>();

            list.add(new BasicNameValuePair("user_id", loggedInUser.getId()));
            list.add(new BasicNameValuePair("id", id));

            // The row object and quantity are captured now, so the reply is applied to this row
            // even if later taps change pos.
            new PostWebServiceAsync(context, list, DELETE_API, forRow(viewCartBeanArrayList.get(pos), clickedQty)).execute(url);
        }
        else
        {
            Toast.makeText(context, R.string.internet_not_available, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends the product id, the chosen quantity and the unit price. The new line total is computed
     * locally once the server reports success.
     */
    private void editApi(String product_id, String clickedQty, String price)
    {
        if(Utilities.isNetworkAvailable(context))
        {
            String url= Utilities.BASE_URL +"editqty.php";
            List<NameValuePair> list = new ArrayList<NameValuePair>();

            list.add(new BasicNameValuePair("user_id", loggedInUser.getId()));
            list.add(new BasicNameValuePair("proid", product_id));
            list.add(new BasicNameValuePair("proqty", clickedQty));
            list.add(new BasicNameValuePair("price", price));

            new PostWebServiceAsync(context, list, EDIT_API, forRow(viewCartBeanArrayList.get(pos), clickedQty)).execute(url);
        }
        else
        {
            Toast.makeText(context, R.string.internet_not_available, Toast.LENGTH_SHORT).show();
        }
    }


    /** The callback of one row's request: another row may have set pos and clickedQty meanwhile. */
    private IWebServiceCallback forRow(final ViewCartBean row, final String qty)
    {
        return new IWebServiceCallback()
        {
            @Override
            public void onWebServiceResponse(String output, String apiType)
            {
                // Finds the row's current index again, since an earlier delete may have shifted
                // it. For example, a request sent for index 3 that is answered after index 1 was
                // removed resolves to index 2.
                pos = viewCartBeanArrayList.indexOf(row);
                clickedQty = qty;
                ViewCartAdapter.this.onWebServiceResponse(output, apiType);
            }
        };
    }

    @Override
    public void onWebServiceResponse(String output, String apiType)
    {
        // apiType is the tag given to PostWebServiceAsync: DELETE_API or EDIT_API. Any other value
        // does nothing.
        switch(apiType)
        {
            case DELETE_API:
                // A null output is treated as a failed connection. The list is left untouched.
                if(output == null)
                {
                    Toast.makeText(context, "Could not connect to server", Toast.LENGTH_SHORT).show();
                }
                else
                {
                    try
                    {
                        JSONObject jsonObject = new JSONObject(output);
                        // Only a "status" of "success", in any letter case, changes data.
                        // Malformed JSON or a missing key throws and is only logged.
                        if(jsonObject.getString("status").equalsIgnoreCase("success"))
                        {
                            Toast.makeText(context, "Item Deleted Successfully", Toast.LENGTH_SHORT).show();

                            // Removes by the index restored in forRow. The activity then refreshes
                            // the list and recomputes the total with the stored coupon values.
                            viewCartBeanArrayList.remove(pos);

                            viewCartActivity.adapterNotify();
                            viewCartActivity.totalPrice(typeCoupon,couponCodeCoupon,amountCoupon);
                        }
                        else
                        {
                            Toast.makeText(context, "Please Try Again!", Toast.LENGTH_SHORT).show();
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
                break;

            case EDIT_API:
                if(output == null)
                {
                    Toast.makeText(context, "Could not connect to server", Toast.LENGTH_SHORT).show();
                }
                else
                {
                    try
                    {
                        JSONObject jsonObject = new JSONObject(output);
                        if(jsonObject.getString("status").equalsIgnoreCase("success"))
                        {
                            // Example: a chosen quantity of "3" and a unit price of "250" store
                            // qty "3" and a total price of "750".
                            viewCartBeanArrayList.get(pos).setQty(clickedQty);
                            int finalprice = (Integer.parseInt(clickedQty)) * (Integer.parseInt(viewCartBeanArrayList.get(pos).getPrice()));
                            viewCartBeanArrayList.get(pos).setTotalPrice("" + finalprice);

                            // The activity is told about the change only after the bean is
                            // updated, so the refresh and the new total both see the new quantity
                            // and line total.
                            viewCartActivity.adapterNotify();
                            viewCartActivity.totalPrice(typeCoupon,couponCodeCoupon,amountCoupon);
                        }
                        else
                        {
                            Toast.makeText(context, "Please Try Again!", Toast.LENGTH_SHORT).show();
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }
}
