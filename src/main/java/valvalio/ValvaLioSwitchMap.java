/*
 * Maps each UnityAdFormat ordinal to a case number: BANNER to 1, REWARDED to 2, and every other
 * format to 0. A constant missing at run time is skipped through NoSuchFieldError.
 */
package valvalio;

import com.unity3d.scar.adapter.common.scarads.UnityAdFormat;

public abstract class ValvaLioSwitchMap {

  public static final int[] $SwitchMap$com$unity3d$scar$adapter$common$scarads$UnityAdFormat = new int[UnityAdFormat.values().length];

  static {
    try {
      $SwitchMap$com$unity3d$scar$adapter$common$scarads$UnityAdFormat[UnityAdFormat.BANNER.ordinal()] = 1;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$com$unity3d$scar$adapter$common$scarads$UnityAdFormat[UnityAdFormat.REWARDED.ordinal()] = 2;
    } catch (NoSuchFieldError e) {}
  }

}
