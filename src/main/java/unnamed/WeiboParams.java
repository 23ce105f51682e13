package unnamed;

import java.util.LinkedHashMap;

/**
 * The parameters of a Weibo API call, in insertion order.
 */
public class WeiboParams extends LinkedHashMap<String, String> {
    private static final long serialVersionUID = 1L;
}
