package cn.lornelor.broadcast.activity;

/**
 * 文章页: the article viewer every list opens with extra "item" (the row as JSON) and "name".
 * ADActivity already shows the item's link with the saved text size, so it is reused whole.
 */
public class DocActivity extends ADActivity {
}
