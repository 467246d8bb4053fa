package acidophile;

/**
 * Result of a backend call or local load. success is a stored flag: error results carry only a
 * code (-17 no network, -11 I/O error, -18 timeout, -12 unparsable answer, or the HTTP status).
 */
public class ApiResponse<T> {
    private int code;
    private String msg;
    private T data;
    private boolean success;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
