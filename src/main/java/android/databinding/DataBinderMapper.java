/*
 * Maps layout ids and view tag strings to generated binding objects for a fixed set of fourteen
 * layouts. getLayoutId turns a tag string into a layout id, and getDataBinder turns a layout id
 * into a binding by calling that layout's static bind method with the view and component. Both
 * switches cover the same fourteen layouts, so any id returned by getLayoutId other than 0 is one
 * getDataBinder accepts. A separate lookup turns small integer ids into names, kept in a static
 * array.
 */
package android.databinding;

import android.view.View;

import com.belviren.drink.R;

import unnamed.ActivityCommentDetailBinding;
import unnamed.HealthDetailBinding;
import unnamed.HelpBinding;
import unnamed.RingBinding;
import unnamed.CommentItemBinding;
import unnamed.Fragment1Binding;
import unnamed.Fragment2Binding;
import unnamed.Fragment3Binding;
import unnamed.Fragment5Binding;
import unnamed.FragmentTab1Binding;
import unnamed.ItemFragment2Binding;
import unnamed.ItemFragment3Binding;
import unnamed.ReplyItemBinding;
import unnamed.RingItemBinding;

class DataBinderMapper {
  final static int TARGET_MIN_SDK = 16;
  public DataBinderMapper() {
  }
  /**
   * Picks the binding class by matching layoutId, so fragment1's layout id leads to
   * Fragment1Binding.bind(view, bindingComponent). Any id outside the fourteen cases matches
   * nothing and returns null, which callers must handle.
   */
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    ViewDataBinding result = null;
    switch(layoutId) {
      case  R.layout.activity_comment_detail: {
        result = ActivityCommentDetailBinding.bind(view, bindingComponent);
        break;
      }
      case  R.layout.activity_health_detail: {
        result = HealthDetailBinding.bind(view, bindingComponent);
        break;
      }
      case  R.layout.activity_help: {
        result = HelpBinding.bind(view, bindingComponent);
        break;
      }
      case  R.layout.activity_ring: {
        result = RingBinding.bind(view, bindingComponent);
        break;
      }
      case  R.layout.comment_item: {
        result = CommentItemBinding.bind(view, bindingComponent);
        break;
      }
      case  R.layout.fragment1: {
        result = Fragment1Binding.bind(view, bindingComponent);
        break;
      }
      case  R.layout.fragment2: {
        result = Fragment2Binding.bind(view, bindingComponent);
        break;
      }
      case  R.layout.fragment3: {
        result = Fragment3Binding.bind(view, bindingComponent);
        break;
      }
      case  R.layout.fragment5: {
        result = Fragment5Binding.bind(view, bindingComponent);
        break;
      }
      case  R.layout.fragment_tab1: {
        result = FragmentTab1Binding.bind(view, bindingComponent);
        break;
      }
      case  R.layout.item_fragment2: {
        result = ItemFragment2Binding.bind(view, bindingComponent);
        break;
      }
      case  R.layout.item_fragment3: {
        result = ItemFragment3Binding.bind(view, bindingComponent);
        break;
      }
      case  R.layout.reply_item: {
        result = ReplyItemBinding.bind(view, bindingComponent);
        break;
      }
      case  R.layout.ring_item: {
        result = RingItemBinding.bind(view, bindingComponent);
        break;
      }
    }
    return result;
  }
  /**
   * The overload for a layout spread over several views returns null for every input, whatever the
   * ids.
   */
  ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    return null;
  }
  /**
   * Tags take the form "layout/<name>_0", so "layout/fragment5_0" returns fragment5's layout id. A
   * null tag, or a tag not listed, returns 0, meaning no layout matched.
   */
  int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    switch(tag) {
      case "layout/item_fragment2_0": {
        return  R.layout.item_fragment2;
      }
      case "layout/item_fragment3_0": {
        return  R.layout.item_fragment3;
      }
      case "layout/fragment_tab1_0": {
        return  R.layout.fragment_tab1;
      }
      case "layout/activity_health_detail_0": {
        return  R.layout.activity_health_detail;
      }
      case "layout/comment_item_0": {
        return  R.layout.comment_item;
      }
      case "layout/activity_comment_detail_0": {
        return  R.layout.activity_comment_detail;
      }
      case "layout/activity_help_0": {
        return  R.layout.activity_help;
      }
      case "layout/fragment1_0": {
        return  R.layout.fragment1;
      }
      case "layout/fragment2_0": {
        return  R.layout.fragment2;
      }
      case "layout/fragment3_0": {
        return  R.layout.fragment3;
      }
      case "layout/fragment5_0": {
        return  R.layout.fragment5;
      }
      case "layout/activity_ring_0": {
        return  R.layout.activity_ring;
      }
      case "layout/ring_item_0": {
        return  R.layout.ring_item;
      }
      case "layout/reply_item_0": {
        return  R.layout.reply_item;
      }
    }
    return 0;
  }
  String convertBrIdToString(int id) {
    // Rejects negative or too-large ids before indexing, so an out-of-range id gives null instead
    // of throwing ArrayIndexOutOfBoundsException.
    if (id < 0 || id >= InnerBrLookup.sKeys.length) {
        return null;
    }
    // With the two keys, id 0 gives "_all" and id 1 gives "viewModel"; ids 2 or -1 give null.
    return InnerBrLookup.sKeys[id];
  }
  /**
   * A key's id is its index in sKeys, so reordering the array changes which name each id returns.
   */
  private static class InnerBrLookup {
    static String[] sKeys = new String[] {
      "_all"
      ,"viewModel"};
  }
}
