package com.yanzhenjie.years;

public final class R {
  private R() {}

  public static final class dimen {
    public static final int years_dp_1=0x7f0700f6;
    public static final int years_dp_10=0x7f0700f7;
    public static final int years_dp_15=0x7f0700f8;
    public static final int years_dp_2=0x7f0700f9;
    public static final int years_dp_20=0x7f0700fa;
    public static final int years_dp_3=0x7f0700fb;
    public static final int years_dp_5=0x7f0700fc;
    public static final int years_dp_6=0x7f0700fd;
    public static final int years_sp_12=0x7f0700fe;
    public static final int years_sp_14=0x7f0700ff;
    public static final int years_sp_16=0x7f070100;
    public static final int years_sp_18=0x7f070101;
    public static final int years_sp_20=0x7f070102;
    private dimen() {}
  }

  public static final class drawable {
    public static final int wheel_val=0x7f080113;
    private drawable() {}
  }

  public static final class id {
    public static final int tv_item=0x7f090278;
    private id() {}
  }

  public static final class layout {
    public static final int years_item=0x7f0c00c7;
    private layout() {}
  }
}
