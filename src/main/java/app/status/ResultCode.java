package app.status;

/**
 * 常见返回值处理
 */
public interface ResultCode {
    // 无状态信息（若状态无意义则填写该字段）
    int UNSET = Integer.MIN_VALUE;
    // 失败（没有更多信息）
    int ERROR = -1;
    // 取消
    int CANCELED = -2;
}
