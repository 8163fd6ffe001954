// Red-packet pages: talk to the app through window.WebViewJavascriptBridge.
function query() {
  var q = {}, s = location.search.replace(/^\?/, '').split('&');
  for (var i = 0; i < s.length; i++) { var p = s[i].split('='); if (p[0]) q[decodeURIComponent(p[0])] = decodeURIComponent(p[1] || ''); }
  return q;
}
function onBridge(fn) {
  if (window.WebViewJavascriptBridge) fn(window.WebViewJavascriptBridge);
  else document.addEventListener('WebViewJavascriptBridgeReady', function () { fn(window.WebViewJavascriptBridge); });
}
function bindCommon(bridge) {
  bridge.registerHandler('balanceResult', function (amt) { document.getElementById('balance').textContent = amt; });
  bridge.registerHandler('payResult', function (r) { document.getElementById('status').textContent = r; });
  bridge.callHandler('getBalance', '', null);
  document.getElementById('close').onclick = function () { bridge.callHandler('finish', '', null); };
}
function pay(bridge, amount, note, q) {
  // The payer, the packet's target and the currency as the app's URL names them: a one-to-one packet (bonusType 1) pays
  // its target's number; a group's target is the group, so it keeps the creator's number. The transfer's id, made here, is the packet's id.
  var transId = String(Date.now());
  var info = { param: { bonusPacketPayInfo: { amount: amount, payDesc: note, bonusId: q.bonusId || transId, creatorId: Number(q.creatorId || 0),
    destPhoneNo: (q.bonusType == '2' ? q.creatorPhoneNo : q.bonusTarget) || '', destName: q.bonusTarget || '', userName: q.userName || '', transId: transId,
    moneyType: Number(q.moneyType || 1), passwordResetFlag: 1 } } };
  bridge.callHandler('goPay', JSON.stringify(info), null);
}
