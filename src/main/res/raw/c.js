/* Page script that SwitchingWebViewClient adds to each page as it starts (script.text = this
   string): with ad block on, the custom element-hiding rules of the page's host (the "mbrowser"
   bridge's loadHideElementRule) become a style sheet. */
"(function() {\n  if (!window.mbrowser || !mbrowser.adBlockActived()) return;\n  var css = mbrowser.loadHideElementRule(location.hostname, 'css');\n  if (!css) return;\n  var style = document.createElement('style');\n  style.textContent = css.replace('###-style-###', '');\n  (document.head || document.documentElement).appendChild(style);\n})();"
