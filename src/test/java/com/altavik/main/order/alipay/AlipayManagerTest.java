package com.altavik.main.order.alipay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;
import com.altavik.main.AppStart;
import com.altavik.main.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import backend.BackendServer;

/** The order string AlipayManager hands to Alipay, and RsaSigner's signature. */
@RunWith(RobolectricTestRunner.class)
public class AlipayManagerTest {

    /** The server's order number and amount, the deposit's description, the fixed terms; unsigned, as the app holds no key. */
    @Test
    public void orderStringCarriesTheServersOrder() throws Exception {
        BackendServer server = AppStart.freshStart();
        PayTask.answerForTest(null);
        server.registerUser("13800000610", "secret1");
        Activity screen = AppStart.logIn("13800000610", "secret1");
        AppStart.runFor(1000);
        screen.findViewById(R.id.rl_alipay).performClick();
        AppStart.runFor(1000);

        String order = PayTask.lastOrderForTest();
        Matcher number = Pattern.compile("out_trade_no=\"(D" + server.user("13800000610").userId + "\\d+)\"").matcher(order);
        assertTrue(order, number.find());
        assertEquals("partner=\"PARTNER_ID_PLACEHOLDER\"&out_trade_no=\"" + number.group(1) + "\""
                + "&subject=\"用户保证金支付\"&body=\"用户保证金支付\"&total_fee=\"" + server.payments().depositAmount() + "\""
                + "&notify_url=\"http://app.example/source_pay/alipay_notify.do\"&service=\"mobile.securitypay.pay\""
                + "&payment_type=\"1\"&_input_charset=\"utf-8\"&it_b_pay=\"30m\"&sign=\"\"&sign_type=\"RSA\"", order);
    }

    /** A PKCS#8 key signs with SHA1withRSA (Alipay's "RSA"), in Base64; a key that can't be read signs nothing. */
    @Test
    public void signsWithTheGivenKey() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair keys = generator.generateKeyPair();
        String content = "partner=\"1\"&total_fee=\"100.00\"";

        String sign = RsaSigner.sign(content, Base64.getEncoder().encodeToString(keys.getPrivate().getEncoded()));
        Signature verifier = Signature.getInstance("SHA1withRSA");
        verifier.initVerify(keys.getPublic());
        verifier.update(content.getBytes(StandardCharsets.UTF_8));
        assertTrue(verifier.verify(Base64.getDecoder().decode(sign)));

        assertEquals("", RsaSigner.sign(content, AlipayManager.PRIVATE_KEY));
    }

    /** An order answer that is neither the order nor "fail" ends as a failed payment, not as a wait without end. */
    @Test
    public void unexpectedOrderAnswerFails() {
        List<String> calls = new ArrayList<String>();
        AlipayManager manager = new AlipayManager(Robolectric.buildActivity(Activity.class).get(), null, "");
        manager.setCallback((AlipayManager.PayCallback) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {AlipayManager.PayCallback.class}, (proxy, method, args) -> calls.add(method.getName())));
        manager.handleResponse("{\"message\":\"ok\",\"status\":\"1\"}");
        assertEquals(Collections.singletonList("onPayFailed"), calls);
    }
}
