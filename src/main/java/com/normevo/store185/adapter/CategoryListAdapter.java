/*
 * Feeds an expandable list a two-level category tree: each Category in the list is a group, and
 * the entries of its getChildren() are that group's child rows. Group rows are inflated fresh on
 * every call and show an arrow bitmap only when the group has children, rotated 270 degrees when
 * expanded and 90 when collapsed. Child rows reuse convertView. Titles at both levels are rendered
 * as HTML. Ids are the positions themselves and are reported as stable.
 */
package com.normevo.store185.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.normevo.store185.R;

import java.util.ArrayList;

import privaza.android.baselib.model.Category;

public class CategoryListAdapter extends BaseExpandableListAdapter {

  private final Context context;
  private ArrayList<Category> groups;

  public CategoryListAdapter(Context context,
      ArrayList<Category> groups) {
    this.context = context;
    this.groups = groups;
  }

  @Override
  public int getGroupCount() {
    // A null list counts as zero groups.
    int count = 0;
    if (this.groups != null) {
      count = this.groups.size();

    }
    return count;
  }

  @Override
  public int getChildrenCount(int groupPosition) {
    int count = 0;
    // groups must be non-null here; a null or empty children list gives a count of 0.
    ArrayList<Category> children = this.groups.get(groupPosition).getChildren();
    if (children != null && children.size() > 0) {
      count = children.size();
    }
    return count;
  }

  @Override
  public Object getGroup(int groupPosition) {
    return this.groups.get(groupPosition);
  }

  @Override
  public Object getChild(int groupPosition, int childPosition) {
    // The group at this position must have a non-null children list.
    return this.groups.get(groupPosition).getChildren().get(childPosition);
  }

  @Override
  public long getGroupId(int groupPosition) {
    return groupPosition;
  }

  @Override
  public long getChildId(int groupPosition, int childPosition) {
    // Child ids restart at 0 in each group, and the base adapter combines them with the group id
    // to form unique combined ids.
    return childPosition;
  }

  @Override
  public boolean hasStableIds() {
    return true;
  }

  @Override
  public View getGroupView(int groupPosition, boolean isExpanded,
      View convertView, ViewGroup parent) {
    Category category = (Category) getGroup(groupPosition);
    String groupTitle = category.getTitle();



    LayoutInflater inflater = (LayoutInflater) this.context
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    // convertView is ignored and a new row is inflated on every call, so the arrow always matches
    // the current expanded state.
    convertView = inflater.inflate(R.layout.list_group, null);

    ArrayList<Category> children = category.getChildren();
    if (children != null && children.size() > 0) {

      ImageView arrow = (ImageView) convertView
          .findViewById(R.id.list_group_imageView);

      // For every group with children, each bind decodes the arrow resource and creates a rotated
      // copy of it.
      Bitmap srcBmp = BitmapFactory.decodeResource(this.context.getResources(),
          R.drawable.arrow);
      Matrix matrix = new Matrix();

      if (isExpanded) {
        // The source arrow is turned 90 degrees when collapsed and 270 when expanded, so the two
        // states differ by a 180-degree flip.
        matrix.postRotate(270);
      } else {
        matrix.postRotate(90);
      }
      // The copy covers the full source width and height with the matrix applied, and the true
      // flag filters the rotated pixels.
      Bitmap dest = Bitmap.createBitmap(srcBmp, 0, 0, srcBmp.getWidth(),
          srcBmp.getHeight(), matrix, true);

      arrow.setImageBitmap(dest);
    }
    TextView lblListHeader = (TextView) convertView
        .findViewById(R.id.txtListHeader);
    lblListHeader.setText(Html.fromHtml(groupTitle));

    return convertView;
  }

  @Override
  public View getChildView(final int groupPosition, final int childPosition,
      boolean isLastChild, final View convertView, ViewGroup parent) {

    Category category = (Category) getChild(groupPosition, childPosition);
    String childText = category.getTitle();
    View subCatView = null;

    LayoutInflater inflater = (LayoutInflater) this.context
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    // A recycled child row is reused as it is, and only its text is replaced.
    if (convertView == null) {
      subCatView = inflater.inflate(R.layout.list_item, null);
    } else {
      subCatView = convertView;

    }
    TextView txtListChild = (TextView) subCatView
        .findViewById(R.id.txtListItem);
    txtListChild.setText(Html.fromHtml(childText));


    return subCatView;
  }

  @Override
  public boolean isChildSelectable(int groupPosition, int childPosition) {
    return true;
  }




}
