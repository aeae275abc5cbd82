package cn.selmevex.mall.event;

/**
 * 注册成功
 */
public class RegisterStateEvent {
}
