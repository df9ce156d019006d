package app;

public class Constants {
    public static final int DEFAULT_VALUE = 0;
}
