package jp.norvemex.security;

public class BR {
  public static final int _all = 0;

  public static final int data = 1;

  public static final int listData = 2;

  public static final int messageViewModel = 3;

  public static final int viewModel = 4;
}
