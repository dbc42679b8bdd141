/*
 * A stateless, shared Rx mapping function that turns each PhotoEntry into its path field. Because
 * it holds no state, the single INSTANCE serves every caller.
 */
package com.syronix.india.ui.usercenter.views;

import com.syronix.india.model.entity.PhotoEntry;

final class ReportPhotoMapper implements rx.functions.Func1 {

  private static final ReportPhotoMapper INSTANCE = new ReportPhotoMapper();

  private ReportPhotoMapper() {
  }


  @Override
  public Object call(Object entry) {
    return ((PhotoEntry) entry).path;
  }


  public static rx.functions.Func1 getInstance() {
    return INSTANCE;
  }
}
